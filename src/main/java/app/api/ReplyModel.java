package app.api;

/**
 * Declares no members of its own. All behaviour comes from ApiConfig.
 */
public class ReplyModel extends ApiConfig {

}
