/*
 * Plugs expression cells into AbsGridViewAvatarAdapter by overriding its hooks. getChatGvItemLyId
 * names the cell layout, getGridViewHolder wraps a view in ExpressionViewHolder, and that holder's
 * getChatExpressionIvId names the image view id. The constructor arguments go straight to the base
 * class.
 */
package chat.expression2;

import android.content.Context;
import android.view.View;

import com.gensee.adapter.AbsGridViewAvatarAdapter;
import com.gensee.adapter.SelectAvatarInterface;
import com.live.genseelib.R;

public class ExpressionAvatarAdapter extends AbsGridViewAvatarAdapter{

	public ExpressionAvatarAdapter(Context context, SelectAvatarInterface instance, int length, int perWidth) {
		super(context, instance, length, perWidth);
	}

	@Override
	public AbsGridViewHolder getGridViewHolder(View view) {
		return new ExpressionViewHolder(view);
	}

	@Override
	public int getChatGvItemLyId()
	{
		return R.layout.single_expression_layout;
	}

	public class ExpressionViewHolder extends AbsGridViewHolder{
		public ExpressionViewHolder(View root) {
			super(root);
		}
		@Override
		public int getChatExpressionIvId() {
			return R.id.image;
		}
	}

}
