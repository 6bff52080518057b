package com.welrolin.quba.recharge.wallet

/**
 * 钱包明细数据
 */
interface WalletRecord {
}
