// Stand-in for the maker's push-server request body (not served): carries nothing.
package app.rest.request;

public class DataRequest {
}
