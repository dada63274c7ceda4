package com.android.SYKnowingLife.Extend.User.ui.mvp;

/**
 * Gives the user the coins of a done task.
 */
public interface IAddScorePresenter {
	/**
	 * @param type the task type (for example 3 when the app is shared)
	 * @param isignore the ignore flag the server takes with it (1 everywhere)
	 */
	void addScore(int type, int isignore);
}
