/*
 * Lists fixed sentences from FixedSentenceListViewModel and opens FixedSentenceSendMessageActivity
 * for a tapped entry or a new one. onCreateView inflates the binding, wires the list and create
 * button, and registers the LiveData observer before parseArguments calls FixedSentenceProc. A tap
 * or the create button yields a TemplateSendMessageEntity from the view model. That entity is
 * serialised to JSON and launched with the member extras. A non-empty returned JSON is stored in
 * resultJson and passed to sendCallback, which the host activity reads.
 */
package jp.co.elvirel.happymailapp.src.message

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.decoration.RvDividerItemDecoration
import jp.co.elvirel.happymailapp.databinding.FragmentFixedSentenceListBinding
import jp.co.elvirel.happymailapp.src.common.adapter.FixedSentenceAdapter
import jp.co.elvirel.happymailapp.src.common.entity.TemplateCreateEntity
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendMessageEntity
import jp.co.elvirel.happymailapp.utils.JsonUtils
import jp.co.elvirel.happymailapp.utils.ReproUtils

/**
 * 定形文登録リストFragment
 */
class FixedSentenceListFragment : BaseFragment() {
    private lateinit var binding: FragmentFixedSentenceListBinding
    /**
     * Set by the host activity in loadFragment before the fragment is committed; receives each
     * non-empty result JSON.
     */
    var sendCallback: ActivityResultCallback<String>? = null
    /**
     * Lazy, so adapterCallback, declared below, is already initialised when initControls first
     * builds the adapter.
     */
    private val listAdapter: FixedSentenceAdapter by lazy {
        FixedSentenceAdapter(adapterCallback)
    }
    private val viewModel: FixedSentenceListViewModel by viewModels<FixedSentenceListViewModel>()
    /**
     * Stays empty until a following screen returns non-empty JSON; the host activity reads it when
     * closing.
     */
    var resultJson: String = ""
    /**
     * Filled from arguments in parseArguments, empty when absent, and forwarded unchanged to the
     * next screen.
     */
    private var memberSeqId: String = ""
    private var memberSex: String = ""
    var adapterCallback: FixedSentenceAdapter.AdapterCallback = object : FixedSentenceAdapter.AdapterCallback {
        override fun browsFixedSentence(entity: TemplateCreateEntity) {
            val item = viewModel.nextPageData(entity)
            gotoNextPage(item)
        }
    }
    /**
     * CreateView
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_fixed_sentence_list, container, false
        )
        initControls()
        initLiveData()
        parseArguments()
        ReproUtils.autoMask(binding.root, this.javaClass.simpleName)
        return binding.root
    }

    /**
     * 次ページへ遷移
     */
    private fun gotoNextPage(data: TemplateSendMessageEntity?) {
        // data から JSON文字列を取得
        val json = JsonUtils.getJson(data)
        val intent = Intent(
            HpmContext.getInstance(),
            FixedSentenceSendMessageActivity::class.java
        )
        // Empty string when arguments or the fixed_sentence key is missing.
        intent.putExtra("message_string", arguments?.getString("fixed_sentence", "") ?: "")
        intent.putExtra("data_json_text", json)
        intent.putExtra("member_seq_id", memberSeqId)
        intent.putExtra("member_sex", memberSex)
        // 遷移先の結果が空でなければ保持してコールバックへ渡す
        launchSlideInTransition(intent) { result->
            val resultJson = result?.data?.getStringExtra("data_json_text") ?: ""
            // An empty or absent result keeps the previous resultJson and skips the callback.
            if(resultJson.isEmpty()){
                return@launchSlideInTransition
            }
            this.resultJson = resultJson
            sendCallback?.onActivityResult(resultJson)
        }

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * View初期化.
     */
    private fun initControls() {
        // RecyclerViewの設定
        binding.fragmentFixedSentenceList.setAdapter(listAdapter)
        binding.fragmentFixedSentenceList.setLayoutManager(LinearLayoutManager(activity))
        binding.fragmentFixedSentenceList.addItemDecoration(RvDividerItemDecoration().dividerItemDecoration())
        //新しい定形文を作るボタン
        binding.fragmentFixedSentenceCreateBtn.setOnClickListener {
            val item = viewModel.createPageData()
            gotoNextPage(item)
        }
    }
    /**
     * LiveDataの監視.
     */
    private fun initLiveData() {
        //定形文のリストの監視
        viewModel.entities.observe(viewLifecycleOwner) {
            //作成ボタンの表示
            binding.fragmentFixedSentenceCreateBtn.visibility =
                if (viewModel.isNowMaxOriginalCount || !viewModel.ageVerificationOk()) View.INVISIBLE else View.VISIBLE
            // Runs on each emission after the create button's visibility is refreshed; INVISIBLE
            // keeps its space when the maximum count is reached or age verification fails.
            listAdapter.submitList(it) //各項目
        }
    }

    /**
     * 引数の値分解
     */
    private fun parseArguments() {
        // Without arguments, both member fields stay empty and FixedSentenceProc is never called.
        arguments?.let {
            memberSeqId =
                it.getString("member_seq_id", "")//会員ID
            memberSex =
                it.getString("member_sex", "")//性別
            //メインロジック
            viewModel.FixedSentenceProc(it)
        }
    }
}
