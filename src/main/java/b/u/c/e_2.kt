@file:JvmName("e_2")

package b.u.c

import java.lang.reflect.Array as JavaArray

/**
 * Shared zero-length array, returned for every empty result, so callers can receive the same
 * instance.
 */
@JvmField
val a: Array<Any?> = arrayOfNulls<Any?>(0)

/**
 * Copies the elements of [collection] into a newly-allocated array sized by
 * `size()`. The array grows when the iterator yields more elements than that,
 * and is trimmed when it yields fewer.
 *
 * @param collection the collection to copy
 * @return the copied elements, or the shared empty array [a] when there are none
 */
fun a(collection: Collection<*>): Array<Any?> {
  val length = collection.size
  // The size only sets the starting capacity; the iterator decides how many elements are copied.
  if (length != 0) {
    val iterator = collection.iterator()
    // A collection that reports a size but yields nothing also returns the shared empty array.
    if (iterator.hasNext()) {
      var boxed = arrayOfNulls<Any?>(length)
      var i = 0
      while (true) {
        boxed[i] = iterator.next()
        i++
        if (i >= boxed.size) {
          if (!iterator.hasNext()) {
            return boxed
          }
          // Grow by about half; near the limit, fall back to the largest size.
          var newSize = (i * 3 + 1).ushr(1)
          // ushr reads the product as unsigned, so growth stays correct until i * 3 + 1 exceeds
          // 2^32; past that the value wraps to at most i. Example: i = 10 gives 31 ushr 1 = 15.
          if (newSize <= i) {
            if (i >= Int.MAX_VALUE - 2) {
              throw OutOfMemoryError()
            }
            newSize = Int.MAX_VALUE - 2
          }
          boxed = boxed.copyOf(newSize)
        } else if (!iterator.hasNext()) {
          // Fewer elements than reported, so the result is trimmed to exactly i.
          return boxed.copyOf(i)
        }
      }
    }
  }
  return a
}


/**
 * Copies the elements of [collection] into [array] when it is big enough,
 * otherwise into a newly-allocated array of the same component type.
 * If [array] is used and is bigger than necessary, the element immediately
 * following the end of the collection is set to `null`, like in
 * [java.util.Collection.toArray]. When there are no elements, the first
 * element of [array] is set to `null`.
 *
 * @param collection the collection to copy
 * @param array the array to fill, if it is big enough
 * @return the array into which all the elements of the collection have been copied
 */
fun a(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
  if (array == null) {
    throw NullPointerException()
  }
  val length = collection.size
  var i = 0
  if (length == 0) {
    if (array.size > 0) {
      array[0] = null
    }
  } else {
    val iterator = collection.iterator()
    if (iterator.hasNext()) {
      // The caller's array is reused only if it fits the reported size; a larger count later moves
      // the copy to a new array.
      var boxed: Array<Any?> = if (length <= array.size) {
        array
      } else {
        // The new array keeps the component type of [array], so the result has the same runtime
        // element type.
        JavaArray.newInstance(array.javaClass.componentType, length) as Array<Any?>
      }

      while (true) {
        boxed[i] = iterator.next()
        i++
        if (i >= boxed.size) {
          if (!iterator.hasNext()) {
            return boxed
          }
          // Grow by about half; near the limit, fall back to the largest size.
          var newSize = (i * 3 + 1).ushr(1)
          if (newSize <= i) {
            if (i >= Int.MAX_VALUE - 2) {
              throw OutOfMemoryError()
            }
            newSize = Int.MAX_VALUE - 2
          }
          boxed = boxed.copyOf(newSize)
        } else if (!iterator.hasNext()) {
          // Only the caller's array gets the null end marker; a grown array is trimmed instead.
          if (boxed === array) {
            array[i] = null
            return array
          }
          return boxed.copyOf(i)
        }
      }
    }
    // The iterator yielded nothing despite a nonzero size, so this is treated like an empty
    // collection.
    if (array.size > 0) {
      array[0] = null
    }
  }
  return array
}
