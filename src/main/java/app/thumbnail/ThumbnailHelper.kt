/*
 * Builds Glide bitmap requests for Flutter thumbnail calls. loadThumbnail returns the configured
 * request for a file path at low priority. makeThumbnail requests an entity's path at immediate
 * priority with a signature built from its id, takes the bitmap from get(), compresses it and
 * answers the method channel result.
 */
package app.thumbnail

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import media.MediaSignature
import model.ThumbEntity
import model.ThumbLoadOption
import result.ResultWrapper
import z1.d_2
import z1.i_2

object ThumbnailHelper {

    fun clearMemory(context: Context) {
        Glide.d(context).b()
    }

    fun loadThumbnail(
            context: Context,
            path: String,
            thumbLoadOption: ThumbLoadOption
    ): d_2<Bitmap> {
        return Glide.u(context).d()
                .c(
                        i_2()
                                .l(thumbLoadOption.frame())
                                .P(Priority.LOW)
                )
                .r0(path)
                .v0(thumbLoadOption.width(), thumbLoadOption.height())
    }

    fun makeThumbnail(
            context: Context,
            entity: ThumbEntity,
            width: Int,
            height: Int,
            format: Bitmap.CompressFormat,
            quality: Int,
            frame: Long,
            result: MethodChannel.Result?
    ) {
        val resultWrapper = ResultWrapper(result)
        // Any Exception thrown while building, loading or compressing is sent through the wrapper
        // as an error carrying the exception's text.
        try {
            val future = Glide.u(context).d()
                    .c(
                            i_2()
                                    .l(frame)
                                    .P(Priority.IMMEDIATE)
                    )
                    .p0(entity.path())
                    .U(MediaSignature(entity.id()))
                    .v0(width, height)

            val bitmap = future.get()
            val outputStream = ByteArrayOutputStream()
            // Quality is passed straight to Bitmap.compress, which uses it for lossy formats such
            // as JPEG and ignores it for PNG.
            bitmap.compress(format, quality, outputStream)
            resultWrapper.success(outputStream.toByteArray())

        } catch (e: Exception) {
            resultWrapper.error("Thumbnail request error", e.toString())
        }
    }

}
