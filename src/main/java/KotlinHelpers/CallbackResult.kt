package KotlinHelpers

/** What a view's click callback answers. */
enum class CallbackResult { HANDLED, IGNORED }
