package app.activity;

/**
 * A handler of routed requests; DefaultHandler is the one that adds nothing.
 */
public interface RouteHandler {
}
