package com.app.mlounge.premiumize;

/**
 * Result type of PremiumizeManager.TokenCallback. API keys have no token, so the manager passes
 * null and nothing reads any member.
 */
public class PremiumizeTokenResponse {
}
