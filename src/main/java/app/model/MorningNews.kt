package app.model

import java.io.Serializable

/**
 * Today's morning news; content is HTML.
 */
class MorningNews(var morningNewsId: Long, var content: String) : Serializable
