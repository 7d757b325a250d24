/*
 * Empty activity that the challenge screen opens after a player is chosen.
 */
package in.peldatra.tallyquiz;

import androidx.appcompat.app.AppCompatActivity;

public class ShowAllQuizPerformancesActivity extends AppCompatActivity {
}
