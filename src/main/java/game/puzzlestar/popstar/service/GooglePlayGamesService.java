/*
 * Runs a sign-in flow on demand and then drives leaderboard, achievement, cloud-save and recording
 * requests, reporting each outcome to GameExport. setup must be called first: it builds
 * signInOptions and signInClient and creates the authListeners queue that the other paths rely on.
 * Each public action passes a callback to checkLocalPlayerAuth, which either answers at once from
 * the cached signInAccount or queues the callback and starts a silent sign-in, falling back to an
 * interactive sign-in whose result arrives in onActivityResult. authListenersOnResult drains the
 * queue once per auth outcome, so every caller waiting on one sign-in gets the same answer.
 * Screens opened with startActivityForResult report completion from onActivityResult rather than
 * from the method that launched them.
 */
package game.puzzlestar.popstar.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;

import b.a.b.a.h.h;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.auth.api.signin.c_2;
import com.google.android.gms.auth.api.signin.f;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.games.d_2;
import com.google.android.gms.games.e;
import com.google.android.gms.games.k;
import com.google.android.gms.games.r;
import com.google.android.gms.games.s;
import com.google.android.gms.games.x.g;

import game.puzzlestar.popstar.AppCode;
import game.puzzlestar.popstar.GameExport;
import game.puzzlestar.popstar.R;
import game.puzzlestar.popstar.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class GooglePlayGamesService extends SdkClass implements s.a_2
{
    /**
     * Receives the outcome of checkLocalPlayerAuth, either directly when signInAccount is reused
     * or from the authListeners queue when a sign-in runs.
     */
    interface AccountAuthListener
    {
        void onResult(boolean successful);
    }

    /**
     * Receives the result of getAccountPlayer; the argument is null whenever the lookup did not
     * yield a value.
     */
    interface AccountPlayerListener
    {
        void onResult(k player);
    }

    /**
     * Built once in setup and used both to create signInClient and, through its I0() value, to
     * check the last account in localPlayerAuth.
     */
    private GoogleSignInOptions signInOptions = null;
    /**
     * Created in setup from signInOptions; the task from j() is the one whose failure is logged as
     * silentSignIn fail, and i() supplies the intent launched by startSignInIntent.
     */
    private c_2 signInClient = null;
    /**
     * Null until a sign-in succeeds; set in both localPlayerAuth branches and in the sign-in
     * branch of onActivityResult, and read by every action that builds a client from it.
     */
    private GoogleSignInAccount signInAccount = null;
    /**
     * Stays null until setup, so authListenersAdd must not run before setup; authListenersOnResult
     * tolerates the null and does nothing.
     */
    private ArrayList<AccountAuthListener> authListeners = null;
    /**
     * Lets setup run its body only once per instance.
     */
    private boolean isInited = false;

    /**
     * Skips null listeners, so the localPlayerAuth(null) from setup queues nothing, and skips
     * duplicates, so startSignInIntent re-adding the listener localPlayerAuth already queued
     * leaves it in the queue once and it is called once.
     */
    private void authListenersAdd(AccountAuthListener _listener)
    {
        if (_listener != null && !authListeners.contains(_listener))
        {
            authListeners.add(_listener);
        }
    }

    private void authListenersOnResult(boolean successful)
    {
        if (authListeners != null && authListeners.size() > 0)
        {
            // Copy and clear before calling out: a listener that starts another
            // checkLocalPlayerAuth queues into the now empty list and waits for the next outcome
            // instead of joining this loop or changing the list being iterated. With A and B
            // queued, A runs and queues C, then B runs; C stays queued.
            ArrayList<AccountAuthListener> localListeners = new ArrayList<>(authListeners);
            authListeners.clear();

            for (AccountAuthListener listener : localListeners)
            {
                listener.onResult(successful);
            }
        }
    }

    /**
     * False for a null intent or one no activity on the device resolves; every
     * startActivityForResult here is guarded by it, so a missing handler turns into a reported
     * failure instead of a launch attempt.
     */
    private boolean checkIntent(Intent _intent)
    {
        return _intent != null && _intent.resolveActivity(Utils.instance().getActivity().getPackageManager()) != null;
    }

    private void checkLocalPlayerAuth(AccountAuthListener listener)
    {
        // Signs in again when there is no cached account or when Q0() on it is true; otherwise the
        // listener is answered with true synchronously, before this method returns.
        if (signInAccount == null || signInAccount.Q0())
        {
            localPlayerAuth(listener);
        }
        else if (listener != null)
        {
            listener.onResult(true);
        }
    }

    private void getAccountPlayer(GoogleSignInAccount account, AccountPlayerListener listener)
    {
        // The listener gets null both from the no-argument callback and when res.e() is false, so
        // the argument alone does not tell those cases apart; res.b() is read only when res.e() is
        // true.
        h<k> task = d_2.d(Utils.instance().getActivity(), account).i();
        task.a(() -> {
            if (listener != null)
            {
                listener.onResult(null);
            }
        });
        task.a(res -> {
            k player = res.e() ? res.b() : null;

            if (listener != null)
            {
                listener.onResult(player);
            }
        });
    }

    private void localPlayerAuth(AccountAuthListener listener)
    {
        // Queued first so every branch below, including the immediate one, reaches this listener
        // through authListenersOnResult together with any callers already waiting.
        authListenersAdd(listener);
        GoogleSignInAccount account = a_2.a(Utils.instance().getActivity());

        // When the last account from a_2.a passes the check against signInOptions.I0(), it is
        // adopted without starting any task.
        if (a_2.a(account, signInOptions.I0()))
        {
            signInAccount = account;
            setViewForGamesClient(signInAccount);
            authListenersOnResult(true);
        }
        else
        {
            // Calls made while this task is pending each start their own task; the first outcome
            // drains the whole queue, and a later outcome finds it empty or holding only newer
            // listeners.
            h<GoogleSignInAccount> task = signInClient.j();
            task.a(() -> authListenersOnResult(false));
            task.a(Utils.instance().getActivity(), res -> {
                if (res.e())
                {
                    signInAccount = res.b();
                    setViewForGamesClient(signInAccount);
                    authListenersOnResult(true);
                }
                else
                {
                    // The code from exception.a() is logged through f.a and compared with
                    // f.SIGN_IN_REQUIRED; any other code, or a null exception, fails the whole
                    // queue below.
                    b_2 exception = (b_2)res.a();
                    if (exception != null)
                    {
                        int code = exception.a();
                        String message = f.a(code);
                        Utils.instance().log("[GooglePlayGamesService localPlayerAuth] silentSignIn fail:" + message);

                        // Silent sign-in needs user interaction: fall back to the sign-in intent
                        if (code == f.SIGN_IN_REQUIRED)
                        {
                            // Returning here keeps the queue intact, so its listeners wait for
                            // onActivityResult instead of being failed by the call after this
                            // block.
                            startSignInIntent(listener);
                            return;
                        }
                    }

                    authListenersOnResult(false);
                }
            });
        }
    }

    private void setViewForGamesClient(GoogleSignInAccount _account)
    {
        // Runs after each successful sign-in so the client built for the new account gets the
        // decor view and the CENTER|TOP gravity.
        e gamesClient = d_2.b(Utils.instance().getActivity(), _account);
        gamesClient.a(Gravity.CENTER | Gravity.TOP);
        gamesClient.a(Utils.instance().getActivity().getWindow().getDecorView());
    }

    private void startSignInIntent(AccountAuthListener listener)
    {
        // The listener stays queued until onActivityResult handles the sign-in result. If no
        // activity can take the intent, the queue is failed at once.
        authListenersAdd(listener);
        Intent intent = signInClient.i();

        if (checkIntent(intent))
        {
            Utils.instance().getActivity().startActivityForResult(intent, AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SIGN);
        }
        else
        {
            authListenersOnResult(false);
        }
    }

    /**
     * leaderboardsShowResult is called here on auth failure, on the no-argument callback, on a
     * false res.e() and on an intent checkIntent rejects; when the screen launches it comes from
     * onActivityResult instead.
     */
    public void leaderboardsShow()
    {
        Utils.instance().log("[GooglePlayGamesService leaderboardsShow]");

        checkLocalPlayerAuth(authed -> {
            if (authed)
            {
                h<Intent> task = d_2.c(Utils.instance().getActivity(), signInAccount).i();
                task.a(() -> {
                    Utils.instance().log("[GooglePlayGamesService leaderboardsShow] task get intent canceled");
                    GameExport.instance().leaderboardsShowResult();
                });
                task.a(res -> {
                    if (res.e())
                    {
                        Intent intent = res.b();

                        if (checkIntent(intent))
                        {
                            // On success the result is not reported here; onActivityResult reports
                            // it when the leaderboard screen returns. The return prevents a
                            // second report.
                            Utils.instance().getActivity().startActivityForResult(intent, AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_LEADERBOARD);
                            Utils.instance().log("[GooglePlayGamesService leaderboardsShow] successful");
                            return;
                        }
                        else
                        {
                            Utils.instance().log("[GooglePlayGamesService leaderboardsShow] start intent fail");
                        }
                    }
                    else
                    {
                        Utils.instance().log("[GooglePlayGamesService leaderboardsShow] task get intent fail");
                    }

                    GameExport.instance().leaderboardsShowResult();
                });
            }
            else
            {
                Utils.instance().log("[GooglePlayGamesService leaderboardsShow] auth failed");
                GameExport.instance().leaderboardsShowResult();
            }
        });
    }

    /**
     * Same flow as leaderboardsShow, but the intent comes from a(key) and completion goes to
     * leaderboardsShowSpecificResult; key is only passed through and logged.
     */
    public void leaderboardsShowSpecific(String key)
    {
        Utils.instance().log("[GooglePlayGamesService leaderboardsShowSpecific] leaderboard:%s", key);

        checkLocalPlayerAuth(authed -> {
            if (authed)
            {
                h<Intent> task = d_2.c(Utils.instance().getActivity(), signInAccount).a(key);
                task.a(() -> {
                    Utils.instance().log("[GooglePlayGamesService leaderboardsShowSpecific] leaderboard:%s task get intent canceled,", key);
                    GameExport.instance().leaderboardsShowSpecificResult();
                });
                task.a(res -> {
                    if (res.e())
                    {
                        Intent intent = res.b();

                        if (checkIntent(intent))
                        {
                            // As in leaderboardsShow, success is reported later from
                            // onActivityResult.
                            Utils.instance().getActivity().startActivityForResult(intent, AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_LEADERBOARD_SPECIFIC);
                            Utils.instance().log("[GooglePlayGamesService leaderboardsShowSpecific] leaderboard:%s successful", key);
                            return;
                        }
                        else
                        {
                            Utils.instance().log("[GooglePlayGamesService leaderboardsShowSpecific] leaderboard:%s start intent fail", key);
                        }
                    }
                    else
                    {
                        Utils.instance().log("[GooglePlayGamesService leaderboardsShowSpecific] leaderboard:%s task get intent fail", key);
                    }

                    GameExport.instance().leaderboardsShowSpecificResult();
                });
            }
            else
            {
                Utils.instance().log("[GooglePlayGamesService leaderboardsShowSpecific] leaderboard:%s auth failed", key);
                GameExport.instance().leaderboardsShowSpecificResult();
            }
        });
    }

    /**
     * leaderboardsSubmitSocreResult takes no arguments, so the caller learns that the submit
     * finished but not whether it worked; success and failure differ only in the log.
     */
    public void leaderboardsSubmitScore(String key, final int score)
    {
        Utils.instance().log("[GooglePlayGamesService leaderboardsSubmitScore] key:%s score:%d", key, score);

        checkLocalPlayerAuth(authed -> {
            if (authed)
            {
                h task = d_2.c(Utils.instance().getActivity(), signInAccount).a(key, score);
                task.a(() -> {
                    Utils.instance().log("[GooglePlayGamesService leaderboardsSubmitScore] key:%s score:%d task canceled", key, score);
                    GameExport.instance().leaderboardsSubmitSocreResult();
                });
                task.a(res -> {
                    if (res.e())
                    {
                        Utils.instance().log("[GooglePlayGamesService leaderboardsSubmitScore] key:%s score:%d successfull", key, score);
                    }
                    else
                    {
                        b_2 exception = (b_2)res.a();
                        if (exception != null)
                        {
                            int code = exception.a();
                            Utils.instance().log("[GooglePlayGamesService leaderboardsSubmitScore] key:%s score:%d task failed:%d", key, score, code);
                        }
                    }

                    GameExport.instance().leaderboardsSubmitSocreResult();
                });
            }
            else
            {
                Utils.instance().log("[GooglePlayGamesService leaderboardsSubmitScore] key:%s score:%d auth failed", key, score);
                GameExport.instance().leaderboardsSubmitSocreResult();
            }
        });
    }

    /**
     * Reports through cloudLoadDataResult once on each path; content is non-empty only together
     * with true, when the snapshot bytes were read.
     */
    public void loadGameData(final String saveName)
    {
        checkLocalPlayerAuth(authed -> {
            if (authed)
            {
                r snapshotsClient = d_2.e(Utils.instance().getActivity(), signInAccount);
                // Opened with the same arguments as in saveGameData, so both methods reach the
                // same save for a given saveName.
                h<r.a_2> task = snapshotsClient.a(saveName, true);
                task.a(() -> {
                    Utils.instance().log("[GooglePlayGamesService loadGameData] task open canceled");
                    GameExport.instance().cloudLoadDataResult(saveName, "", false);
                });
                task.a(res -> {
                    if (!res.e())
                    {
                        Utils.instance().log("[GooglePlayGamesService loadGameData] task open fail");
                        GameExport.instance().cloudLoadDataResult(saveName, "", false);
                        return;
                    }

                    r.a_2 dataOrConflict = res.b();
                    if (dataOrConflict == null)
                    {
                        Utils.instance().log("[GooglePlayGamesService loadGameData] dataOrConflict is null");
                        GameExport.instance().cloudLoadDataResult(saveName, "", false);
                    }
                    else
                    {
                        com.google.android.gms.games.x.a_2 snapshot = dataOrConflict.a();
                        if (snapshot != null)
                        {
                            try
                            {
                                // An IOException from b0().c0() is reported as a failed load; the
                                // bytes are decoded with the platform default charset, the same
                                // one getBytes() uses in saveGameData, so text round-trips on one
                                // device.
                                byte[] buff = snapshot.b0().c0();
                                // Every failure path in this method reports an empty string with
                                // false.
                                String content = new String(buff);
                                GameExport.instance().cloudLoadDataResult(saveName, content, true);
                            }
                            catch(IOException e)
                            {
                                e.printStackTrace();
                                GameExport.instance().cloudLoadDataResult(saveName, "", false);
                            }
                        }
                        else
                        {
                            Utils.instance().log("[GooglePlayGamesService loadGameData] snapshot is null");
                            GameExport.instance().cloudLoadDataResult(saveName, "", false);
                        }
                    }
                });
            }
            else
            {
                GameExport.instance().cloudLoadDataResult(saveName, "", false);
            }
        });
    }

    /**
     * Request codes matching no branch are ignored. Only the sign-in branch changes state; the
     * others just forward completion to GameExport.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The AppCode request codes run consecutively from 0xFF00 to 0xFF05: sign-in, saved
        // games, achievements, leaderboard, specific leaderboard, recording. Each
        // startActivityForResult call must use the code its branch here expects.
        if (requestCode == AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SIGN)
        {
            Utils.instance().log("[GooglePlayGamesService onActivityResult] RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SIGN");
            // A null result fails every queued auth listener, so callers waiting on the
            // interactive sign-in still get an answer.
            com.google.android.gms.auth.api.signin.e result = b.a.b.a.a.a.a_2.f.a(data);

            if (result == null)
            {
                Utils.instance().log("[GooglePlayGamesService onActivityResult] RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SIGN res is null");
                authListenersOnResult(false);
                return;
            }

            String message = f.a(result.e0().H0());
            Utils.instance().log("[GooglePlayGamesService onActivityResult] RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SIGN status:" + message);

            // result.b() both decides whether signInAccount is replaced and is the value handed to
            // the queue, so a failed sign-in keeps any earlier account.
            if (result.b())
            {
                signInAccount = result.a();
                setViewForGamesClient(signInAccount);
            }

            authListenersOnResult(result.b());
        }
        else if (requestCode == AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_SAVED_GAME_DATA)
        {
            Utils.instance().log("[GooglePlayGamesService onActivityResult] RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_SAVED_GAME_DATA");
            GameExport.instance().cloudShowSavedGameDataResult();
        }
        else if (requestCode == AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_ACHIEVEMENTS)
        {
            Utils.instance().log("[GooglePlayGamesService onActivityResult] RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_ACHIEVEMENTS");
            GameExport.instance().achievementsShowResult();
        }
        else if (requestCode == AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_LEADERBOARD)
        {
            Utils.instance().log("[GooglePlayGamesService onActivityResult] RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_LEADERBOARD");
            GameExport.instance().leaderboardsShowResult();
        }
        else if (requestCode == AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_LEADERBOARD_SPECIFIC)
        {
            Utils.instance().log("[GooglePlayGamesService onActivityResult] RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_LEADERBOARD_SPECIFIC");
            GameExport.instance().leaderboardsShowSpecificResult();
        }
        else if (requestCode == AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_RECORDING)
        {
            // Only logged; startRecording reports nothing to GameExport on any path.
            Utils.instance().log("[GooglePlayGamesService onActivityResult] RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_RECORDING");
        }
    }

    /**
     * Called through s.a_2 once startRecording has registered this object; states 1 to 4 are
     * logged under the names in the messages and any other value is ignored.
     */
    @Override
    public void onCaptureOverlayStateChanged(int overlayState)
    {
        if (overlayState == 2)
        {
            Utils.instance().log("[GooglePlayGamesService onCaptureOverlayStateChanged] CAPTURE_OVERLAY_STATE_CAPTURE_STARTED");
        }
        else if (overlayState == 3)
        {
            Utils.instance().log("[GooglePlayGamesService onCaptureOverlayStateChanged] CAPTURE_OVERLAY_STATE_CAPTURE_STOPPED");
        }
        else if (overlayState == 1)
        {
            Utils.instance().log("[GooglePlayGamesService onCaptureOverlayStateChanged] CAPTURE_OVERLAY_STATE_SHOWN");
        }
        else if (overlayState == 4)
        {
            Utils.instance().log("[GooglePlayGamesService onCaptureOverlayStateChanged] CAPTURE_OVERLAY_STATE_DISMISSED");
        }
    }

    /**
     * Writes saveData into the opened snapshot and commits it with metadata, first passing the
     * snapshot through snapshotsClient.a(saveName, snapshot) when dataOrConflict.b() is true. Each
     * path ends in one cloudSaveDataResult, true only when the commit task's res.e() is true.
     */
    public void saveGameData(String saveName, String saveData)
    {
        checkLocalPlayerAuth(authed -> {
            if (authed)
            {
                r snapshotsClient = d_2.e(Utils.instance().getActivity(), signInAccount);
                h<r.a_2> task = snapshotsClient.a(saveName, true);
                task.a(() -> {
                    Utils.instance().log("[GooglePlayGamesService saveGameData] task open canceled");
                    GameExport.instance().cloudSaveDataResult(saveName, false);
                });
                task.a(res -> {
                    if (!res.e())
                    {
                        Utils.instance().log("[GooglePlayGamesService saveGameData] task open fail");
                        GameExport.instance().cloudSaveDataResult(saveName, false);
                        return;
                    }

                    r.a_2 dataOrConflict = res.b();
                    if (dataOrConflict == null)
                    {
                        Utils.instance().log("[GooglePlayGamesService saveGameData] dataOrConflict is null");
                        GameExport.instance().cloudSaveDataResult(saveName, false);
                    }
                    else
                    {
                        com.google.android.gms.games.x.a_2 snapshot = dataOrConflict.a();
                        if (snapshot != null)
                        {
                            // The icon bitmap is decoded from resources on every save and set on
                            // the metadata along with saveName.
                            Bitmap bm = BitmapFactory.decodeResource(Utils.instance().getActivity().getResources(), R.drawable.save_icon);
                            g.a_2 metadataBuilder = new g.a_2();
                            metadataBuilder.a(saveName);
                            metadataBuilder.a(bm);
                            g metadata = metadataBuilder.a();
                            // Written before the branch, so the conflict call and the commit both
                            // receive this same snapshot object holding the new bytes.
                            snapshot.b0().a(saveData.getBytes());

                            if (dataOrConflict.b())
                            {
                                // The commit below waits on this task: a false resC.e() or the
                                // no-argument callback ends the save with false before anything is
                                // committed.
                                h taskC = snapshotsClient.a(saveName, snapshot);
                                taskC.a(() -> {
                                    Utils.instance().log("[GooglePlayGamesService saveGameData] task resolve conflict canceled");
                                    GameExport.instance().cloudSaveDataResult(saveName, false);
                                });
                                taskC.a(resC -> {
                                    if (!resC.e())
                                    {
                                        Utils.instance().log("[GooglePlayGamesService saveGameData] task resolve conflict fail");
                                        GameExport.instance().cloudSaveDataResult(saveName, false);
                                        return;
                                    }

                                    h taskS = snapshotsClient.a(snapshot, metadata);
                                    taskS.a(() -> {
                                        Utils.instance().log("[GooglePlayGamesService saveGameData] task commit canceled");
                                        GameExport.instance().cloudSaveDataResult(saveName, false);
                                    });
                                    taskS.a(resS -> {
                                        if (resS.e())
                                        {
                                            GameExport.instance().cloudSaveDataResult(saveName, true);
                                        }
                                        else
                                        {
                                            Utils.instance().log("[GooglePlayGamesService saveGameData] task commit fail");
                                            GameExport.instance().cloudSaveDataResult(saveName, false);
                                        }
                                    });
                                });
                            }
                            else
                            {
                                // Without a conflict the commit runs directly, with the same
                                // metadata and the same result reporting as in the conflict
                                // branch.
                                h taskS = snapshotsClient.a(snapshot, metadata);
                                taskS.a(() -> {
                                    Utils.instance().log("[GooglePlayGamesService saveGameData] task commit canceled");
                                    GameExport.instance().cloudSaveDataResult(saveName, false);
                                });
                                taskS.a(resS -> {
                                    if (resS.e())
                                    {
                                        GameExport.instance().cloudSaveDataResult(saveName, true);
                                    }
                                    else
                                    {
                                        Utils.instance().log("[GooglePlayGamesService saveGameData] task commit fail");
                                        GameExport.instance().cloudSaveDataResult(saveName, false);
                                    }
                                });
                            }
                        }
                        else
                        {
                            Utils.instance().log("[GooglePlayGamesService saveGameData] snapshot is null");
                            GameExport.instance().cloudSaveDataResult(saveName, false);
                        }
                    }
                });
            }
            else
            {
                GameExport.instance().cloudSaveDataResult(saveName, false);
            }
        });
    }

    /**
     * Later calls return at once even with a different autoLogin, so only the first call decides
     * whether a sign-in starts here.
     */
    public void setup(boolean autoLogin)
    {
        if (isInited)
        {
            return;
        }

        isInited = true;
        authListeners = new ArrayList<>();

        // Starts from GoogleSignInOptions.o and adds d_2.e before building; the resulting
        // signInOptions is what localPlayerAuth checks the last account against.
        GoogleSignInOptions.a_2 optionsBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.o);

        optionsBuilder.a(d_2.e);

        signInOptions = optionsBuilder.a();
        signInClient = a_2.a(Utils.instance().getActivity(), signInOptions);

        if (autoLogin)
        {
            // The null listener is not queued, so this sign-in's outcome reaches only listeners
            // that other calls queue before it completes.
            localPlayerAuth(null);
        }
    }

    /**
     * achievementsShowResult is reported here on auth failure and on each failure to get or launch
     * the intent, and otherwise from onActivityResult.
     */
    public void showAchievements()
    {
        checkLocalPlayerAuth(authed -> {
            if (authed)
            {
                h<Intent> task = d_2.a(Utils.instance().getActivity(), signInAccount).i();
                task.a(() -> {
                    Utils.instance().log("[GooglePlayGamesService showAchievements] task get intent canceled");
                    GameExport.instance().achievementsShowResult();
                });
                task.a(res -> {
                    if (res.e())
                    {
                        Intent intent = res.b();

                        if (checkIntent(intent))
                        {
                            // The achievements screen reports back from onActivityResult.
                            Utils.instance().getActivity().startActivityForResult(intent, AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_ACHIEVEMENTS);
                            return;
                        }
                        else
                        {
                            Utils.instance().log("[GooglePlayGamesService showAchievements] start intent fail");
                        }
                    }
                    else
                    {
                        Utils.instance().log("[GooglePlayGamesService showAchievements] task get intent fail");
                    }

                    GameExport.instance().achievementsShowResult();
                });
            }
            else
            {
                GameExport.instance().achievementsShowResult();
            }
        });
    }

    /**
     * cloudShowSavedGameDataResult takes no outcome, so callers only learn that the request ended,
     * whether or not the screen was shown.
     */
    public void showSavedGameData()
    {
        checkLocalPlayerAuth(authed -> {
            if (authed)
            {
                // The saved games screen reports back from onActivityResult on success, and here
                // on every failure path.
                h<Intent> task = d_2.e(Utils.instance().getActivity(), signInAccount).a(Utils.instance().getResString(R.string.google_play_games_service_saved_games), false, true, -1);
                task.a(() -> {
                    Utils.instance().log("[GooglePlayGamesService showSavedGameData] task get intent canceled");
                    GameExport.instance().cloudShowSavedGameDataResult();
                });
                task.a(res -> {
                    if (res.e())
                    {
                        Intent intent = res.b();
                        if (checkIntent(intent))
                        {
                            Utils.instance().getActivity().startActivityForResult(intent, AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_SHOW_SAVED_GAME_DATA);
                            return;
                        }
                        else
                        {
                            Utils.instance().log("[GooglePlayGamesService showSavedGameData] start intent fail");
                        }
                    }
                    else
                    {
                        Utils.instance().log("[GooglePlayGamesService showSavedGameData] task get intent fail");
                    }

                    GameExport.instance().cloudShowSavedGameDataResult();
                });
            }
            else
            {
                GameExport.instance().cloudShowSavedGameDataResult();
            }
        });
    }

    /**
     * Runs three tasks in sequence, each started only when the previous res.e() is true and, for
     * the first two, its Boolean is exactly true; any other outcome logs and stops, and an auth
     * failure returns without a log.
     */
    public void startRecording()
    {
        checkLocalPlayerAuth(authed -> {
            if (!authed)
            {
                return;
            }

            s captureClient = d_2.f(Utils.instance().getActivity(), signInAccount);
            // Registers this object for onCaptureOverlayStateChanged before any check, so it is
            // registered again on every call, even when the checks below stop early.
            captureClient.a(this);

            h<Boolean> taskCS = captureClient.j();
            taskCS.a(() -> Utils.instance().log("[GooglePlayGamesService startRecording] task check support canceled"));
            taskCS.a(resCS -> {
                if (!resCS.e())
                {
                    Utils.instance().log("[GooglePlayGamesService startRecording] task check support fail");
                    return;
                }

                Boolean value = resCS.b();
                // value != true unboxes only after the null check, so a null and a false both end
                // here without an exception.
                if (value == null || value != true)
                {
                    Utils.instance().log("[GooglePlayGamesService startRecording] not support");
                    return;
                }

                // capture mode 0: CAPTURE_MODE_FILE
                h<Boolean> taskIA = captureClient.a(0);
                taskIA.a(() -> Utils.instance().log("[GooglePlayGamesService startRecording] task check available canceled type CAPTURE_MODE_FILE"));
                taskIA.a(resIA -> {
                    if (!resIA.e())
                    {
                        Utils.instance().log("[GooglePlayGamesService startRecording] task check available fail type CAPTURE_MODE_FILE");
                        return;
                    }

                    Boolean valueIA = resIA.b();
                    if (valueIA == null || valueIA != true)
                    {
                        Utils.instance().log("[GooglePlayGamesService startRecording] not available CAPTURE_MODE_FILE");
                        return;
                    }

                    h<Intent> taskGI = captureClient.i();
                    taskGI.a(() -> Utils.instance().log("[GooglePlayGamesService startRecording] task overlay canceled"));
                    taskGI.a(resGI -> {
                        if (!resGI.e())
                        {
                            Utils.instance().log("[GooglePlayGamesService startRecording] task overlay fail");
                            return;
                        }

                        Intent intent = resGI.b();
                        if (intent != null)
                        {
                            if (checkIntent(intent))
                            {
                                Utils.instance().getActivity().startActivityForResult(intent, AppCode.RC_CODE_GOOGLE_PLAY_GAMES_SERVICE_RECORDING);
                            }
                            else
                            {
                                Utils.instance().log("[GooglePlayGamesService startRecording] start intent fail");
                            }
                        }
                        else
                        {
                            Utils.instance().log("[GooglePlayGamesService startRecording] intent is null");
                        }
                    });
                });
            });
        });
    }

    /**
     * achievementsUnlockResult is called right after the unlock call is issued, or at once on auth
     * failure, without waiting on any task; the caller learns only that the request was handled.
     */
    public void unlockAchievements(String key)
    {
        checkLocalPlayerAuth(authed -> {
            if (authed)
            {
                d_2.a(Utils.instance().getActivity(), signInAccount).a(key);
            }

            GameExport.instance().achievementsUnlockResult();
        });
    }
}
