package channels

import kotlinx.coroutines.channels.Channel

object ChannelDefaults {
    /** The buffer size kotlinx gives Channel.BUFFERED (its system property, 64 by default). */
    @JvmField
    val DEFAULT_CAPACITY: Int = System.getProperty(Channel.DEFAULT_BUFFER_PROPERTY_NAME)?.toIntOrNull() ?: 64
}
