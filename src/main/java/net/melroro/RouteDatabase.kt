package net.melroro

/** The routes that failed lately (OkHttp's RouteDatabase keeps them). */
class RouteDatabase {
    val delegate = okhttp3.internal.connection.RouteDatabase()
}
