/*
 * Holds two attestation strings, and successCheckAttestationWork copies them through HpmContext's
 * static setters, so the hpmContext argument does not change where they are stored.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class CheckAttestationResponse extends BaseModel {
    public String attestation_on;
    public String attestation_wait;

    public void successCheckAttestationWork(HpmContext hpmContext) {
        HpmContext.setAtteStationStatus(attestation_on);
        HpmContext.setAtteStationWait(attestation_wait);
    }
}
