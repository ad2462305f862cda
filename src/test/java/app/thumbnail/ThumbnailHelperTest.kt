/*
 * Drives ThumbnailHelper against real files in a temporary folder under Robolectric. makeThumbnail
 * is checked through a recording MethodChannel.Result: its answer must wait for the main looper
 * and come exactly once, as bytes of the asked size and format or as an error naming the file.
 * loadThumbnail is checked through the future it returns: for scaling, for reuse of the cached
 * bitmap until clearMemory, and for taking a video's frame when the file is no image.
 */
package app.thumbnail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import model.ThumbEntity
import model.ThumbLoadOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ThumbnailHelperTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()

    /** What the method call was answered, once the main thread has run. */
    private class Answers : MethodChannel.Result {
        val values = mutableListOf<Any?>()

        override fun success(result: Any?) {
            values.add(result)
        }

        // Errors are stored as a list of code and message, so tests tell them from byte answers by
        // type.
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            values.add(listOf(errorCode, errorMessage))
        }
    }

    private fun makeThumbnail(path: String, format: Bitmap.CompressFormat): Any? {
        val answers = Answers()
        ThumbnailHelper.makeThumbnail(context, ThumbEntity("7", path), 20, 10, format, 80, 0, answers)
        // Checking before idling shows the answer is posted to the main thread, not given on the
        // calling one.
        assertEquals("answered before the main thread ran", emptyList<Any?>(), answers.values)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the call was answered twice or not at all.
        return answers.values.single()
    }

    /** A 40 by 20 PNG image. */
    private fun image(): String {
        val file = folder.newFile("image.png")
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    @Test
    fun makeThumbnailAnswersBytesOfTheSizeAndFormatAsked() {
        val bytes = makeThumbnail(image(), Bitmap.CompressFormat.JPEG) as ByteArray
        // A JPEG stream starts with the bytes FF D8, so this shows the asked format was used.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), bytes.take(2))
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        assertEquals(listOf(20, 10), listOf(bounds.outWidth, bounds.outHeight))
    }

    @Test
    fun makeThumbnailOfAMissingFileAnswersOneError() {
        val missing = folder.root.path + "/missing.png"
        val error = makeThumbnail(missing, Bitmap.CompressFormat.PNG) as List<*>
        assertEquals("Thumbnail request error", error[0])
        assertTrue(error[1].toString(), error[1].toString().contains(missing))
    }

    @Test
    fun loadIsCachedUntilMemoryIsCleared() {
        val path = image()
        val option = ThumbLoadOption(20, 10, 0)
        val first = ThumbnailHelper.loadThumbnail(context, path, option).get()
        assertEquals(listOf(20, 10), listOf(first.width, first.height))
        // assertSame shows the second load returns the cached bitmap object, not a fresh decode.
        assertSame(first, ThumbnailHelper.loadThumbnail(context, path, option).get())

        ThumbnailHelper.clearMemory(context)
        assertNotSame(first, ThumbnailHelper.loadThumbnail(context, path, option).get())
    }

    @Test
    fun loadOfAVideoFitsTheFrameAsked() {
        // As on a device, bytes that are no image decode to nothing, so the file is read as a video.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val video = folder.newFile("video.mp4").apply { writeBytes(ByteArray(64)) }.path
        // Registers a 60 by 30 frame at two seconds, the only frame the shadow retriever has for
        // this file.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video), 2_000_000L, Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888))

        val frame = ThumbnailHelper.loadThumbnail(context, video, ThumbLoadOption(20, 20, 2_000_000L)).get()
        // A 60 by 30 frame fitted into 20 by 20 scales by the smaller ratio, min(20/60, 20/30) =
        // 1/3, giving 20 by 10.
        assertEquals(listOf(20, 10), listOf(frame.width, frame.height))
        // At time 0 the retriever has no frame, so the load fails and get() throws.
        assertTrue(runCatching { ThumbnailHelper.loadThumbnail(context, video, ThumbLoadOption(20, 20, 0)).get() }.isFailure)
    }
}
