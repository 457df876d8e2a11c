/*
 * Offers other identity documents. Four buttons each open the photo-top screen for one fixed
 * attestation type, and an upload button opens album selection with no type attached. A text view
 * is filled with a bulleted run of further accepted document names taken from string resources.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationSendPhotoActivity;
import jp.co.elvirel.happymailapp.activity.AttestationSendPhotoTopActivity;
import jp.co.elvirel.happymailapp.constants.AttestationType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class AttestationOtherTypeFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attestation_other_type, container, false);
        initView(view);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    private void initView(View view) {
        Button btn1 = (Button) view.findViewById(R.id.btn_1);
        Button btn2 = (Button) view.findViewById(R.id.btn_2);
        Button btn3 = (Button) view.findViewById(R.id.btn_3);
        Button btn4 = (Button) view.findViewById(R.id.btn_4);

        // Each button's label must stay paired with the type it sends below: btn1 is Student, btn2
        // BasicResident, btn3 Diploma and btn4 Pension.
        btn1.setText(R.string.string_student_id_card);
        btn2.setText(R.string.string_citizen_identification_card);
        btn3.setText(R.string.string_diploma);
        btn4.setText(R.string.string_pension_book);

        btn1.setOnClickListener(v -> transToSendPhotoTopActivity(AttestationType.Student));
        btn2.setOnClickListener(v -> transToSendPhotoTopActivity(AttestationType.BasicResident));
        btn3.setOnClickListener(v -> transToSendPhotoTopActivity(AttestationType.Diploma));
        btn4.setOnClickListener(v -> transToSendPhotoTopActivity(AttestationType.Pension));

        Button btn_upload = (Button) view.findViewById(R.id.btn_upload);
        // Unlike the four type buttons, this path sends no intent_attestation_type extra.
        btn_upload.setOnClickListener(v -> transToSendPhotoActivity());
        initAttestationTypeListText(view);
    }

    private void initAttestationTypeListText(View view) {
        TextView txtAttestationList = (TextView) view.findViewById(R.id.txt_other_attestation_list);
        // The array order is the display order. Every entry is appended to the same text view as
        // one flowing line.
        int[] otherAttestationTypeRscList = new int[]{
                R.string.string_alien_registration_card,
                R.string.string_mutual_benefit_certificate,
                R.string.string_certificate_of_ward_residents,
                R.string.string_health_certificate,
                R.string.string_certificate_of_student_status,
                R.string.string_resident_card,
                R.string.string_staff_identity_card,
                R.string.string_physical_disability_certificate,
                R.string.string_special_certificate_of_permanent_residence,
                R.string.string_policy_of_insurance,
        };
        for (int rscId : otherAttestationTypeRscList) {
            // append adds to any text the layout already holds. Each name gets a leading bullet
            // and a trailing full-width space, including the last one.
            txtAttestationList.append("●" + getResources().getString(rscId) + "　");
        }
    }

    /**
     * アルバムから選択画面に遷移
     */
    private void transToSendPhotoActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), AttestationSendPhotoActivity.class);
        super.callStartActivitySlideInTransition(intent);
    }

    private void transToSendPhotoTopActivity(AttestationType attestationType) {
        // The type travels as its int value and is read back under the same key on the receiving
        // screen.
        Intent intent = new Intent(HpmContext.getInstance(), AttestationSendPhotoTopActivity.class);
        intent.putExtra("intent_attestation_type", attestationType.getValue());
        super.callStartActivitySlideInTransition(intent);
    }
}
