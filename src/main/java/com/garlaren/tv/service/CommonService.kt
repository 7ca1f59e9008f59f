package com.garlaren.tv.service

object CommonService {
    const val SERVER_ROOT_URL = "https://media-server.example/api/dawa/"
    /**
     * Must end in "/": Retrofit resolves endpoint paths such as "links.php" against it, under the
     * 1.0.0 folder.
     */
    const val SERVER_URL = "${SERVER_ROOT_URL}1.0.0/"
}
