package net.melroro

/** One way of connecting that a connect attempt tries. */
interface Plan
