package model

/**
 * The size of a thumbnail, and for a video the frame to take, in microseconds.
 */
class ThumbLoadOption(private val width: Int, private val height: Int, private val frame: Long) {
    fun width(): Int {
        return width
    }

    fun height(): Int {
        return height
    }

    fun frame(): Long {
        return frame
    }
}
