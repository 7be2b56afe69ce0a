package CollectionHelpers

/** An array-backed collection. */
open class ArrayCollection<E> : ArrayList<E>()
