package stubserver;

/**
 * The list of endpoint groups: one line for each group, calling its
 * register(StubServer), which calls server.handle(path, handler) for each of its paths.
 */
class Endpoints {
    static void registerAll(StubServer server) {
        HomeEndpoints.register(server);
        AccountEndpoints.register(server);
        StartEndpoints.register(server);
        CommunityEndpoints.register(server);
        SubjectEndpoints.register(server);
        MeEndpoints.register(server);
        CentreEndpoints.register(server);
        OrderEndpoints.register(server);
        OldAppEndpoints.register(server);
        ArticleEndpoints.register(server);
        ReadingEndpoints.register(server);
        FmEndpoints.register(server);
        FindEndpoints.register(server);
        ExpertEndpoints.register(server);
        EvaluationEndpoints.register(server);
    }
}
