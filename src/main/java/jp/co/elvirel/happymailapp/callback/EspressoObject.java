/*
 * Plain holder that pairs a repository testing mode with an EspressoListener; both public fields
 * start out null.
 */
package jp.co.elvirel.happymailapp.callback;

import jp.co.elvirel.happymailapp.api.repo.RemoteRepoInterface;

public class EspressoObject {
    public RemoteRepoInterface.TestingMode mode;
    public EspressoListener listener;
}
