package com.jalsario.smart.brain.games.api.network.model;

/**
 * The reply of updateProfile; the app reads nothing of it.
 */
public class RetrofitUser {
}
