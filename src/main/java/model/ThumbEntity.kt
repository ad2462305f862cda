package model

/**
 * A media file to make a thumbnail of: its id in the media store, and its path.
 */
class ThumbEntity(private val id: String, private val path: String) {
    fun id(): String {
        return id
    }

    fun path(): String {
        return path
    }
}
