package com.alnozo.trade.provider.impl;

import com.alnozo.trade.order.CryptoUtil;

/**
 * Gives the session key bytes of the credentials set on {@link CryptoUtil}.
 */
public class DefaultKeyProvider {
	public byte[] getKey() {
		return CryptoUtil.createInstance().getKeyBytes();
	}
}
