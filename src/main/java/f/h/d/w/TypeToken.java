package f.h.d.w;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Holds a generic type captured at construction, keeping the raw class and a precomputed hash
 * beside it.
 */
public class TypeToken<T> {
  public final Class<? super T> rawType;
  public final Type type;
  public final int c;
  
  /**
   * Must be called from an anonymous subclass so the type argument survives erasure; a plain
   * instance has no parameterized superclass and throws.
   */
  public TypeToken() {
    Type superclass = getClass().getGenericSuperclass();
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    this.type = f.h.d.v.a.a(((ParameterizedType)superclass).getActualTypeArguments()[0]);
    this.rawType = (Class<? super T>) f.h.d.v.a.c(this.type);
    this.c = this.type.hashCode();
  }
  
  public TypeToken(Type type) {
    if (type == null) {
      throw new NullPointerException();
    }
    this.type = f.h.d.v.a.a(type);
    this.rawType = (Class<? super T>) f.h.d.v.a.c(this.type);
    this.c = this.type.hashCode();
  }
  

  public final boolean equals(Object o)
  {
    return ((o instanceof TypeToken)) && (f.h.d.v.a.a(this.type, ((TypeToken)o).type));
  }
  
  /**
   * Returns the hash computed once in the constructor, so equal tokens hash alike without
   * recomputing.
   */
  public final int hashCode() {
    return this.c;
  }
  
  public final String toString() {
    return f.h.d.v.a.d(this.type);
  }
}
