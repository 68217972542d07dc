/*
 * Serializable pair of mutable, non-null string name and value.
 */
package app.model

import java.io.Serializable

class KeyValue(var name: String, var value: String) : Serializable
