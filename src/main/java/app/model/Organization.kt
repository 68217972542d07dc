/*
 * Serializable organization holding a numeric id and non-null name.
 */
package app.model

import java.io.Serializable

class Organization(var orgId: Long, var name: String) : Serializable
