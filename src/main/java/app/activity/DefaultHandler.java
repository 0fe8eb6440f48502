/*
 * Implements RouteHandler with an empty body, adding no behavior of its own.
 */
package app.activity;

public class DefaultHandler implements RouteHandler {}
