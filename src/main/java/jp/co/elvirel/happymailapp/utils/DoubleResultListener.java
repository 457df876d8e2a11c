package jp.co.elvirel.happymailapp.utils;

/**
 * Chain side of a two-result task: registers what runs once the task completes.
 */
public interface DoubleResultListener<T1, T2> {
    /**
     * チェーン：2つの戻り値を持つタスクが完了したときに実行する処理
     *
     * @param taskAfterDoing 処理完了後に実行する処理
     */
    void then(DoubleTask<T1, T2> taskAfterDoing);

    /**
     * チェーン：戻り値を持たないタスクなど(if文)完了したときに実行する処理
     *
     * @param taskAfterDoing 処理完了後に実行する処理
     */
    void then(Runnable taskAfterDoing);
}
