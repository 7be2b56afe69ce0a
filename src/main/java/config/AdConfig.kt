package config

/** The ad request a cached entry was made for (compared by identity). */
class AdConfig
