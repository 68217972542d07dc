/*
 * Serializable group pairing a display name with its list of apps.
 */
package app.model

import java.io.Serializable

class AppGroup(var name: String, var apps: List<CustomApp>) : Serializable
