/*
 * Serializable description of one download: target directory, file name and source URL.
 */
package cn.talverio.zti.core.utils.down

class DownloadItem(var cachePath: String/*缓存路径*/, var fileName: String/*缓存名称*/, var url: String?/*下载地址*/) :
    java.io.Serializable {


}
