package com.garlaren.tv.service

object CommonService {
    /**
     * The production addresses are the defaults; the system properties "media.server" and
     * "service.server" point the app at another server, such as stubs/server on this machine.
     */
    val SERVER_ROOT_URL: String = System.getProperty("media.server", "https://media-server.example/api/dawa/")
    /**
     * Must end in "/": Retrofit resolves endpoint paths such as "links.php" against it, under the
     * 1.0.0 folder.
     */
    val SERVER_URL = "${SERVER_ROOT_URL}1.0.0/"
    /** The settings, show and token server; settings.php sits at its root, the others under 1.0.0. */
    val SERVICE_ROOT_URL: String = System.getProperty("service.server", "https://service.example/api/dawa/")
    val SERVICE_URL = "${SERVICE_ROOT_URL}1.0.0/"
}
