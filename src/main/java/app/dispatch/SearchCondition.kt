/*
 * Serializable search filter with an optional type id, keyword, index, tag, enabled flag and size,
 * each given a default value.
 */
package app.dispatch

class SearchCondition(val typeId: Int?=null, var keyword: String?="请输入", var index: Int=0, var tag: String?=null,
                      var enabled: Boolean = false,var size:Int=1) : java.io.Serializable
