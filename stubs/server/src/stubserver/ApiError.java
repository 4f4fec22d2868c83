package stubserver;

/**
 * Part of the stand-in replacement of the booking server (tests and local runs): a refused call,
 * answered as {"status":false,"message":...}, which the app hands to onError(message).
 */
final class ApiError extends RuntimeException {
    ApiError(String message) {
        super(message);
    }
}
