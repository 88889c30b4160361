package com.example.administrator.tsposappaklm;

/**
 * Card screen, opened by LogoActivity's GO_PROVE.
 */
public class CardActivity extends BaseActivity {
}
