package com.talverio.android.zti.app

import com.melmerix.android.host.HostSdk

/**
 * The H5 pages of the user agreement and the privacy policy, on the backend the host settings
 * (assets/hosts.json) name.
 */
object AppConfig {

    val agreementUrl: String
        get() = HostSdk.getHost("base") + "h5/agreement.html"

    val privacyUrl: String
        get() = HostSdk.getHost("base") + "h5/privacy.html"
}
