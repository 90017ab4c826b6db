/*
 * Holds a canonicalized generic Type and its raw class, taken from an anonymous subclass's type
 * argument, as in new TypeToken<List<String>>(){}, or from a given Type. Equality compares the
 * canonical types through $Gson$Types.equals, and the hash is computed once in the constructor and
 * cached in c.
 */
package f.h.d.w;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
  public final Class<? super T> rawType;
  public final Type type;
  public final int c;
  
  public TypeToken() {
    Type superclass = getClass().getGenericSuperclass();
    // A plain new TypeToken() or a non-generic subclass has a Class as its superclass, so there is
    // no type argument to read.
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    this.type = $Gson$Types.canonicalize(((ParameterizedType)superclass).getActualTypeArguments()[0]);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.c = this.type.hashCode();
  }
  
  public TypeToken(Type type) {
    if (type == null) {
      throw new NullPointerException();
    }
    this.type = $Gson$Types.canonicalize(type);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.c = this.type.hashCode();
  }
  

  public final boolean equals(Object o)
  {
    return ((o instanceof TypeToken)) && ($Gson$Types.equals(this.type, ((TypeToken)o).type));
  }
  
  public final int hashCode() {
    return this.c;
  }
  
  public final String toString() {
    return $Gson$Types.typeToString(this.type);
  }
}
