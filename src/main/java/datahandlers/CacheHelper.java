/*
 * Contract for storing a network response as a cached result and reading that result back.
 */
package datahandlers;

public interface CacheHelper<Result, NetworkResponse> {

    Result updateCache(NetworkResponse response);

    Result getFromCache();
}
