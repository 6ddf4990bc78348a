package app.adapters;

import android.view.View;

/**
 * Пустой листенер для ProductListAdapter.
 * Ничего не делает.
 */
public class EmptyClickListener implements View.OnClickListener{

        /**
         * The adapter argument is ignored. The view becomes clickable, but a click does nothing.
         */
        public EmptyClickListener(ProductListAdapter a) {
        }

        @Override
        public void onClick (View v){
        }
    }
