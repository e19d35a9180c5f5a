package com.jallatix.balance;

public class OutputMoney extends BaseActivity {
}
