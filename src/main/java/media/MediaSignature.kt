package media

/**
 * Names a media entity in the image cache. Equal ids give equal signatures.
 */
data class MediaSignature(private val id: String)
