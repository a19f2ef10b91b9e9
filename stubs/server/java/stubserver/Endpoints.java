package stubserver;

/**
 * The list of endpoint groups. Each later issue adds one line here calling its group's
 * register(StubServer), which calls server.handle(path, handler) for each of its paths.
 */
class Endpoints {
    static void registerAll(StubServer server) {
        AccountEndpoints.register(server);
    }
}
