// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

/**
 * One server action (a controller/action pair): computes its answer from the shop's state and the request.
 * Return {@link Answer#ok(Object)} (or an error answer); throw {@link Answer.Refused} from anywhere below it to refuse.
 */
public interface Action {
    Answer run(Request req);
}
