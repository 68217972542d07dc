/*
 * Serializable set of access keys, security token, bucket, endpoint, domain and path values;
 * justUpLoad defaults to false.
 */
package app.model

import java.io.Serializable

class OssToken(var value: String?, var accessKeyId: String, var accessKeySecret: String, var bucket: String, var securityToken: String, var endpoint: String, var domain: String, var dir: String, var path: String?, var justUpLoad: Boolean? = false) : Serializable
