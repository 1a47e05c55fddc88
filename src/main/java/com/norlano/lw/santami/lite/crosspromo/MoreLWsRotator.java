/*
 * Each run counts down one timer per promo slot of the activity. When a slot's timer runs out, the
 * slot gets a new random delay and a promo entry that the other slots are not showing, and its
 * icon and text are updated. The work is done under the activity's stateChanged lock. It changes
 * views, so it must run on the main thread.
 */
package com.norlano.lw.santami.lite.crosspromo;

class MoreLWsRotator implements Runnable {
	final MainActivity activity;
	MoreLWsRotator(MainActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void run() {

		synchronized( activity.stateChanged) {
			for( int index = 0 ; index < activity.mMoreLWsTimers.length ; index++)
			{
				activity.mMoreLWsTimers[index] -= 0.1f;

				if( activity.mMoreLWsTimers[index] <= 0)
				{
					// The new delay lies in [2, 4), which at 0.1 per run is 20 to 40 runs.
					activity.mMoreLWsTimers[index] = (float) (2.0f + (Math.random() * 2.0f));

					int randomResource = (int)(activity.mMoreLWsPackageNames.length * Math.random()); 

					// Step to the next entry not already shown in another slot
					if( randomResource == activity.mCurrentLWsResources[0] || randomResource == activity.mCurrentLWsResources[1] || randomResource == activity.mCurrentLWsResources[2])
					{
						for( int indexj = 0 ; indexj < activity.mMoreLWsPackageNames.length ; indexj++)
						{
							// The slot's own current entry also counts as taken. For example, with
							// five entries and slots showing 1, 2 and 3, a draw of 2 steps to 3
							// and then to 4.
							randomResource = (randomResource + 1) % activity.mMoreLWsPackageNames.length;

							if( !(randomResource == activity.mCurrentLWsResources[0] || randomResource == activity.mCurrentLWsResources[1] || randomResource == activity.mCurrentLWsResources[2]))
							{
								break;
							}
						}
					}

					activity.mCurrentLWsResources[index] = randomResource;

					activity.mMoreLWsImageView[index].setImageResource(activity.mMoreLWsIconResources[activity.mCurrentLWsResources[index]]);
					activity.mMoreLWsTextView[index].setText(activity.mMoreLWsText[activity.mCurrentLWsResources[index]]);
				}
			}
		}
	}
}
