/*
 * Lists the tracked user's notifications in a RecyclerView, lets the user send a new one, and
 * marks every listed unread notification as read. getQueryNotificacions builds a date-window query
 * for the list type picked in the navigation drawer, and filterByConstraint can narrow it by text.
 * UpdateList runs the chosen query on an AsyncTask and then refills the shared _notificaciones
 * list that backs the adapter. Reloads come from onInitActivity, drawer selection, search submit
 * or clearing, and sync-done messages, which reuse the last query. UpdateList needs mAdapter,
 * which setReciclerView creates during onCreate.
 */
package com.valvodex.spaintir;

import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvodex.spaintir.engine.UpdateCallBack;
import com.valvodex.spaintir.model.Notificacion;
import com.valvodex.spaintir.model.NotificacionDao;
import com.valvodex.spaintir.sync.SyncResult;
import com.valvodex.spaintir.sync.SyncResultItem;
import com.valvodex.spaintir.ui.IMessageHandler;
import com.valvodex.spaintir.ui.MessageUIListener;
import com.valvodex.spaintir.ui.NotificacionListAdapter;
import com.valvodex.spaintir.ui.RecyclerItemClickListener;
import com.valvodex.spaintir.ui.SearchSuggestionsAdapter;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ListNotifActivity extends BaseCompatActivity
	 implements  NavigationView.OnNavigationItemSelectedListener,
							 IMessageHandler {

	/**
	 * Drawer menu whose entries switch between the two list types.
	 */
	private NavigationView						navigationView;

	private final static String				TAG = "ListNotifActivity";
	/**
	 * Both fields are filled by ButterKnife.bind in onCreate and must not be used before it.
	 */
	@BindView(R.id.btEnviar_Notificacion) AppCompatImageButton btnSubmit;
	@BindView(R.id.txtNotificacion		 ) EditText txtNotificacion;


	private RecyclerView							mRecyclerView;
	/**
	 * Created in setReciclerView but attached to the RecyclerView only when the first load
	 * completes in onPostExecute.
	 */
	private NotificacionListAdapter		mAdapter = null;
	/**
	 * Holds the most recent load task; each UpdateList replaces it, and onPause cancels it only
	 * when the activity is finishing.
	 */
	private AsyncTask<Void,Void,List<Notificacion>> uiTask;
	/**
	 * Shared by reference with the adapter and only ever changed in place (clear, addAll, add), so
	 * the adapter always sees the current contents.
	 */
	private List<Notificacion>				_notificaciones = new ArrayList<Notificacion>();
	/**
	 * Query of the last UpdateList call, including any search filter, reused when a sync message
	 * triggers a reload.
	 */
	private QueryBuilder<Notificacion>	currentQuery = null;
	/**
	 * Index of the checked drawer item, taken from the selected item's order; 0 at start.
	 */
	private int												_currentNavSelected = 0;
	/**
	 * Menu id of the current list type: nav_viejos selects older notifications, and any other
	 * value selects today's.
	 */
	private int												_currentListType		= R.id.nav_pendientes;
	/**
	 * Makes the automatic scroll happen only after the first completed load, not after later
	 * reloads.
	 */
	private boolean 									firstLoad						= true;


	/**
	 * The button stays disabled until the send callback answers. A sent result is appended
	 * to the list and the list scrolls to the end.
	 */
	@OnClick(R.id.btEnviar_Notificacion)
	public void submit(View view) {
		Log.d(TAG, "Click_Do --> Login");
		btnSubmit.setEnabled(false);
		_app.enviarNotificacion(null, txtNotificacion.getText().toString(), new UpdateCallBack<Notificacion>() {
			@Override
			public <Notificacion> void onComplete(Notificacion result) {
				// Re-enabled on every answer; on a null result the typed text is kept so the user
				// can retry.
				btnSubmit.setEnabled(true);
				if (result!=null){
					txtNotificacion.setText("");
					// Inside this callback, Notificacion is the method's type variable, which
					// shadows the model class, hence the fully qualified cast.
					_notificaciones.add((com.valvodex.spaintir.model.Notificacion) result);
					mAdapter.notifyDataSetChanged();
					try {
						mRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);
					}catch (Exception ex){Log.w(TAG, "Error setting scroll to end after send" );}
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			_config.setBackButton(true);
			_config.setMenuId(R.menu.lista_notificaciones);

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_list_notificacion);
			
			// Views
			ButterKnife.bind(this);

			DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
					this, drawer, mToolbar, R.string.navigation_drawer_open,
					R.string.navigation_drawer_close);
			// The toggle draws the drawer indicator in the toolbar; syncState aligns it with the
			// drawer's current open or closed state.
			drawer.setDrawerListener(toggle);
			toggle.syncState();
			// Navegacion
			navigationView = (NavigationView) findViewById(R.id.nav_view_notificaciones);
			navigationView.setNavigationItemSelectedListener(this);
			// Only the checked mark is set here; the list type itself starts from
			// _currentListType's default.
			navigationView.getMenu().getItem(_currentNavSelected).setChecked(true);

			// ReciclerView
			setReciclerView();
	}

	@Override
	protected void onPause() {
			super.onPause();
			// Cancelled only when finishing; with cancel(false), a running doInBackground still
			// completes its read-marking, but onPostExecute is skipped.
			if (uiTask!=null &&  isFinishing() ) {
					try {
							uiTask.cancel(false);
							uiTask = null;
					} catch (Exception e) {
							Log.e(TAG, "Error cleaning resources on pause.", e);
					}
			}
	}

	private void setReciclerView() {
		// Set recycledView y listener (no interferir touchEvent)
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// Taps and long presses on rows only log; they change nothing.
		mRecyclerView.addOnItemTouchListener(
					new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
							@Override public void onItemClick(View view, int position) {
									Log.d(TAG, "row recicleview click");
							}
							@Override public void onItemLongClick(View view, int position) {
							}
					})
		);
		mRecyclerView.setHasFixedSize(true);

		// use a linear layout manager
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// mAdapter (cargar datos)
		mAdapter = new NotificacionListAdapter(_notificaciones);
		registerForContextMenu(mRecyclerView);
	}

	@Override
	protected void onInitActivity() {
		super.onInitActivity();
		//Normalize Listener for Messages Activity <--> ItemList
		_app.registerForMessages(1);

		// Run initial Query
		UpdateList(null, getQueryNotificacions(_currentListType));
	}

	private QueryBuilder<Notificacion> getQueryNotificacions(int listType) {
		QueryBuilder<Notificacion> qb = _app.getDAOSession().getNotificacionDao().queryBuilder();
		// Any value other than -1 overwrites _currentListType, including filter values passed in
		// by the suggestions adapter.
		if (listType!=-1) this._currentListType = listType;
		if (this._currentListType == R.id.nav_pendientes) {
			// Today's window runs from startToday to endToday, limited to notifications of the
			// tracked user.
			qb.where(NotificacionDao.Properties.FechaMensaje.between(startToday.getTime(), endToday.getTime()),
					NotificacionDao.Properties.IdTransportista.eq(_app.getUserSession().getIdTrackedUser())
			);
		} else if (this._currentListType == R.id.nav_viejos) {
			// nav_viejos takes every notification dated up to the start of today.
			qb.where(NotificacionDao.Properties.FechaMensaje.le(startToday.getTime()),
					NotificacionDao.Properties.IdTransportista.eq(_app.getUserSession().getIdTrackedUser())
			);
		}else{
			// Any other list type falls back to today's window.
			qb.where(NotificacionDao.Properties.FechaMensaje.between(startToday.getTime(), endToday.getTime()),
					NotificacionDao.Properties.IdTransportista.eq(_app.getUserSession().getIdTrackedUser())
			);
		}
		// Oldest first, so the newest notification is the last row, which is why the list scrolls
		// to the end.
		qb.orderAsc(NotificacionDao.Properties.FechaMensaje);
		return qb;
	}

	private void filterByConstraint(QueryBuilder<Notificacion> qb, CharSequence constraint){
		// Adds a LIKE condition on the text, combined with the query's earlier conditions; % or _
		// typed by the user act as wildcards, and a null constraint throws.
		qb.where(NotificacionDao.Properties.Texto.like("%" + constraint.toString() + "%"));
	}

	// IMessageHandler
	@Override
	public void handleMessage(Message message) {
		if (message.what == MessageUIListener.SYNC_MESSAGES_DONE){
			// Reuses the last query so that an active search filter or list type survives a sync.
			UpdateList((SyncResult)message.obj, currentQuery);
		}
	}

	private void UpdateList(SyncResult syncResult, final QueryBuilder<Notificacion> qb) {

		// Stored even when no reload follows, so later sync messages use this query.
		currentQuery = qb;
		// Without a sync result always reload; otherwise only if notifications were synced
		boolean doUpdate = (syncResult==null);
		// A sync reloads the list only if one of its items has the entity name "Notificacion"; a
		// result with null items causes no reload.
		if (syncResult!=null && syncResult.getItems()!=null)
			for (SyncResultItem item : syncResult.getItems()) {
				if (item.getEntityName().equals(Notificacion.class.getSimpleName())) {
					doUpdate = true;
					break;
				}
			}
		if (doUpdate){
			// Emptied before the background load, so the screen shows no rows while the query
			// runs.
			_notificaciones.clear();
			mAdapter.notifyDataSetChanged();
			uiTask = new AsyncTask<Void, Void, List<Notificacion>>(){
				@Override
				protected List<Notificacion> doInBackground(Void... voids) {
					List<Notificacion> result = null;
					try {
						result = qb.list();
						// Runs on the background thread: each unread row is marked read, saved,
						// and passed to enviarNotificacion with a null text and no callback.
						for (Notificacion item : result){
							if (!item.getLeida()){
								item.setLeida(true);
								_app.getDAOSession().getNotificacionDao().update(item);
								_app.enviarNotificacion(item, null, null);
							}
						}
					} catch (Exception ex){
						Log.e(TAG, "Error on UITask", ex);
					}
					// Stays null if the query or an update throws; onPostExecute then shows an
					// empty list.
					return result;
				}

				@Override
				protected void onPostExecute(List<Notificacion> result) {
					// Skips the UI update if the activity is no longer active or the task was
					// cancelled.
					if (isActive() && !isCancelled()){
						_notificaciones.clear();
						if (result!=null)
							_notificaciones.addAll(result);

						// Refresh ui
						mRecyclerView.getRecycledViewPool().clear();
						if(mRecyclerView.getAdapter() ==null) {
							mRecyclerView.setAdapter(mAdapter);
						}else {
							mAdapter.notifyDataSetChanged();
						}

						// On the first load the list scrolls to the first unread position if the
						// adapter reports one (>= 0), otherwise to the last row when there are at
						// least two.
						if (firstLoad) {
							try {
								firstLoad = false;
								Log.v("POS", "Posicion Unreaded --> " + String.valueOf(mAdapter.getFirstUnreaded()));
								if (mAdapter.getFirstUnreaded() >= 0)
									mRecyclerView.scrollToPosition(mAdapter.getFirstUnreaded());
								else if (mAdapter.getItemCount() > 1)
									mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
							} catch (Exception ex) {
								Log.w(TAG, "Error setting scroll --> " + String.valueOf(mAdapter.getFirstUnreaded()));
							}
						}
					}
				}
			};
			uiTask.execute();
		}
	}


	// SearchSuggestions -----
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setQueryHint("Search");
		// The suggestions reuse this activity's query builder and text filter, so suggestions
		// cover the same list type and user as the list.
		searchView.setSuggestionsAdapter(new SearchSuggestionsAdapter<Notificacion>(getBaseContext()) {
			@Override
			public QueryBuilder<Notificacion> getQuery(int filter) {
				return getQueryNotificacions(filter);
			}

			@Override
			public void filterBy(QueryBuilder<Notificacion> qb, CharSequence constraint) {
				filterByConstraint(qb, constraint);
			}

			@Override
			public String getString(Notificacion item, int colIndex) {
				switch (colIndex){
					case 1:
						return item.getTexto();
					case 2:
						// All three specifiers refer to the same date, for example 5 March at
						// 14:07 gives "5/03, 14:07".
						return String.format("%1$te/%tm, %1$tH:%1$tM", item.getFechaMensaje());
					default:
						// Only columns 1 (text) and 2 (date) are supported.
						throw new UnsupportedOperationException("unimplemented, invalid column");
				}
			}

		});

		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			public boolean onSuggestionSelect(int position) {
				Log.d("SEARCH", String.format(".onSuggestionSelect(%d)", position));
				// Returning true consumes the event, so the SearchView does not replace the query
				// text with the suggestion.
				return true;
			}

			public boolean onSuggestionClick(int position) {
				Log.d("SEARCH", String.format(".onSuggestionClick(%d)", position));
				// limpiar focus
				searchView.clearFocus();
				// Scroll to notification
				long item = searchView.getSuggestionsAdapter().getItemId(position);
				scrollTo(item);
				return true;
			}
		});

		// Register Query Listener
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				Log.d("SEARCH", String.format(".onQueryTextSubmit(%s)", query));
				// limpiar focus
				searchView.clearFocus();
				// unificar el resultado de los querys
				QueryBuilder<Notificacion> qb = getQueryNotificacions(_currentListType);
				filterByConstraint(qb, query);
				UpdateList(null, qb);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				Log.d("SEARCH", String.format(".onQueryTextChange(%s)", newText));
				// unificar el resultado de los querys
				if (newText == null || newText.length() <= 0) {
					QueryBuilder<Notificacion> qb = getQueryNotificacions(_currentListType );
					UpdateList(null, qb);
				}
				return true;
			}
		});

		// Register /Close Listener
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				Log.d("SEARCH", "onClose()");
				// Returning true tells the SearchView that the listener handles closing, so the
				// default clear-and-collapse does not happen.
				return true;
			}
		});

		return true;
	}

	private void scrollTo(final Long item) {
		try {
			// A negative position means the id is not in the loaded list, and no scroll happens.
			int pos = mAdapter.getPosition(item);
			if (pos>=0) {
				mRecyclerView.scrollToPosition(pos);
			}

		}catch (Exception ex){
			Log.w(TAG, "Error setting scroll after search" + item );
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_search) {
			// Consumed here; expanding the search field is left to the SearchView action view.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		// Only these two entries reload the list; other items are forwarded to
		// onOptionsItemSelected.
		if (id == R.id.nav_pendientes || id== R.id.nav_viejos) {
			_currentNavSelected = item.getOrder();
			setTitle(item.getTitle());
			Log.v(TAG, String.format("Select Menu %d", _currentNavSelected));
			UpdateList(null, getQueryNotificacions(id));
			DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			drawer.closeDrawer(GravityCompat.START);
			return true;
		} else {
			return onOptionsItemSelected(item);
		}
	}
}
