package jp.co.elvirel.happymailapp.activity.fragment
