/*
 * Serializable holder pairing a mutable URL string with an integer type code.
 */
package bean

import java.io.Serializable

class UrlTypeBean(
  var url: String,
  var type: Int
): Serializable{
}
