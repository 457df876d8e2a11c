/*
 * Holds the remote source, a new RemoteRepo unless another is passed.
 */
package jp.co.elvirel.happymailapp.api.repo

data class HpmRepo(
    val remote: RemoteRepoInterface = RemoteRepo()
) {

}
