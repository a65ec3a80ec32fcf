package food

import app.data.food.DaoQueryFunction

// The one-argument lambdas under the name the daily meals use: kind 13 is a row tap.
typealias FoodLambda = DaoQueryFunction
