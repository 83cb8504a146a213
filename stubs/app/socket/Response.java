// Stand-in for the maker's push-server callback (not served).
package app.socket;

public interface Response {
    void onResponseObtained(Object response, int responsecode, boolean success);

    void onErrorObtained(String error, int errorCode);
}
